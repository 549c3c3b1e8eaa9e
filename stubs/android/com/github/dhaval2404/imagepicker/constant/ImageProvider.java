/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker), which no registry
 * reachable here serves: where the picked image comes from.
 */
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    GALLERY,
    CAMERA,
    BOTH
}
