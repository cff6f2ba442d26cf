package com.dorrotor.license;

/**
 * The lines of one product's section of a licence file, as the licence tool merges them.
 */
class JintegraLicenseTool$ProdSnippetInfo {

    String first;
    String second;
    String third;
    String fourth;
    String end;
    boolean written;
    private final JintegraLicenseTool owner;

    JintegraLicenseTool$ProdSnippetInfo(JintegraLicenseTool owner) {
        this.owner = owner;
    }
}
