// Stand-in for the PDF viewer library's scroll handle (see PDFView): the stand-in view has no
// pages to scroll, so the handle only keeps its context.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    final Context context;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }
}
