/*
 * Adds nothing to the androidx FileProvider and inherits all of its behavior unchanged.
 */
package com.privera.android.horque;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider{
}
