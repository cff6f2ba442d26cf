package com.lantelio.ocxhost;

import java.util.Vector;

/**
 * Stand-in for the OCX host COM server (a Windows program that hosts ActiveX controls), served through
 * the runtime to Container: a container that creates a control by name, shows or hides, moves, and makes
 * child containers.
 */
public class OcxHost implements IContainer {

    /** A control that a container created by name. */
    public static class Control {
        private final String name;

        Control(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private Control control;
    private boolean visible;
    private int[] bounds = new int[4];
    private final Vector children = new Vector();

    public Object create(String controlName) {
        control = new Control(controlName);
        return control;
    }

    public Control getControl() {
        return control;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void move(int x, int y, int width, int height) {
        bounds = new int[] {x, y, width, height};
    }

    /** x, y, width and height. */
    public int[] getBounds() {
        return bounds;
    }

    public IContainer newContainer() {
        OcxHost child = new OcxHost();
        children.addElement(child);
        return child;
    }

    public OcxHost getChild(int index) {
        return (OcxHost) children.elementAt(index);
    }
}
