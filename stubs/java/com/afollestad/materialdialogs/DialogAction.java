// Stand-in for material-dialogs' DialogAction: which dialog button was clicked.
package com.afollestad.materialdialogs;

/**
 * Only two values here, while the library's DialogAction also has NEUTRAL.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
