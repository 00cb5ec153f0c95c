/*
 * Single-method callback that receives a CommonDialog instance through onOk.
 */
package com.example.chinalittleyellowhat.interfaces;

import com.example.chinalittleyellowhat.custom.CommonDialog;

public interface OnOkCommonDialogListener {
    void onOk(CommonDialog commonDialog);
}
