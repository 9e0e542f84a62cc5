package com.fennefen.manager.wigdet.dialog;

/**
 * The plain NiceDialog: everything is set through the BaseNiceDialog setters.
 */
public class NiceDialog extends BaseNiceDialog {

    public static NiceDialog init() {
        return new NiceDialog();
    }
}
