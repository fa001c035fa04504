// Stand-in for the foamtrace PhotoPicker library: the picker's selection mode (the app picks
// several photos).
package com.foamtrace.photopicker;

public enum SelectModel {
    MULTI
}
