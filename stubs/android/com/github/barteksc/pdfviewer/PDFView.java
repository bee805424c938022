// Stand-in for the PDF viewer library's PDFView: its renderer is native Android code that cannot run
// here. It opens the asset, reads the page count from the PDF itself, reports the load and the
// default page to the listeners, and draws the current page number instead of the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.exception.FileNotFoundException;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * fromAsset reads the asset into a string whose characters match its bytes, the Configurator
 * gathers the default page and listeners, and load sets the page fields that onDraw prints.
 */
public class PDFView extends View {
    private static final Pattern PAGE_COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount, currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromAsset(String assetName) {
        // The library's fromAsset only records the source and fails later, while loading; this
        // opens the asset now and throws.
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new Configurator(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new FileNotFoundException(assetName + " does not exist", e);
        }
    }

    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /** The stand-in reads no outlines, so a document has no table of contents here. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("page " + (currentPage + 1) + " / " + pageCount, paint.getTextSize(), paint.getTextSize() * 2, paint);
    }

    public class Configurator {
        private final String document;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(String document) {
            this.document = document;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Ignored here, as are the next three options, which the library applies.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /** The page tree's root holds the largest /Count: the number of pages in the document. */
        public void load() {
            pageCount = 0;
            Matcher counts = PAGE_COUNT.matcher(document);
            while (counts.find()) {
                pageCount = Math.max(pageCount, Integer.parseInt(counts.group(1)));
            }
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            invalidate();
            // The library loads in the background and calls its listeners afterwards; here both
            // run inside load.
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
