/*
 * Subclasses the support FileProvider unchanged and adds no behavior of its own.
 */
package com.elririo.sdk.download;

import android.support.v4.content.FileProvider;

public class DownloadFileProvider extends FileProvider {

}
