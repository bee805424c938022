// Stand-in for the PDF viewer library's FileNotFoundException (its renderer is native Android code
// that cannot run here): thrown by PDFView.fromAsset for an asset that does not exist.
package com.github.barteksc.pdfviewer.exception;

public class FileNotFoundException extends RuntimeException {
    public FileNotFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
