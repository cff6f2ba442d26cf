package com.dorrotor.license;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the licence: the file that the licence path names, else the resource in the product's jar,
 * read by JintegraLicParser into the licence values (Container).
 */
class JintegraLicenseManager implements LicenseLoader {

    private ReflectiveLicense license;

    JintegraLicenseManager() {
    }

    void loadLicenseData() {
        String systemId = JintegraHelpers.locateLicense();
        InputStream in = null;
        try {
            if (systemId != null) {
                in = new FileInputStream(systemId);
            } else {
                in = JintegraHelpers.openResourceStream();
                systemId = in == null ? null : JintegraHelpers.getResourceUrl();
            }
            if (in == null) {
                throw new LicenseException();
            }
            new JintegraLicParser().load(systemId, in);
        } catch (IOException e) {
            JintegraHelpers.logError(e);
            throw new LicenseException(e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                JintegraHelpers.logError(e);
            }
        }
    }

    public void load() {
        loadLicenseData();
        license = new ReflectiveLicense();
    }

    /** The licence that was loaded; until a checker is bound to it, it refuses. */
    public ReflectiveLicense getLicense() {
        return license;
    }
}
