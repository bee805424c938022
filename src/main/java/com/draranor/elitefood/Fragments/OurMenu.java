/*
 * Shows a PDF menu from the app's assets inside a fragment, using the barteksc PDFView. The asset
 * name comes from the "menuURL" argument, and the default file is used when that argument is
 * absent. onViewCreated reads the name and calls displayFromAsset, which builds and loads the
 * viewer. As pages turn, onPageChanged keeps the current index and writes the file name and page
 * into the activity title. Once loading ends, loadComplete logs the document's bookmark tree.
 */
package com.draranor.elitefood.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.FileNotFoundException;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.draranor.elitefood.R;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class OurMenu extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    private static final String TAG = OurMenu.class.getSimpleName();
    /**
     * Default asset name; onViewCreated replaces it with the menuURL argument when that is not
     * null.
     */
    String menu_file = "tsc_menu.pdf";
    PDFView pdfView;
    /**
     * Zero-based page that the next load opens on; onPageChanged updates it, so a later load on
     * this same instance resumes at the last page seen.
     */
    Integer pageNumber = 0;
    String pdfFileName;
    Activity _activity;
    TextView nothingToShowTV;

    String _menuURL;

    public OurMenu() {
    }

    /**
     * This constructor takes the activity and an optional asset name, which it also keeps in the
     * arguments. When the system recreates the fragment through the no-argument constructor,
     * onViewCreated takes both again; without a name, menu_file keeps its default.
     */
    @SuppressLint("ValidFragment")
    public OurMenu(Activity activity, String menuURL) {
        _menuURL=menuURL;
        _activity = activity;
        Bundle args = new Bundle();
        args.putString("menuURL", menuURL);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //this is the real deal, where you link the java file for this specific fragment with its layout.

        return inflater.inflate(R.layout.ourmenu_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _activity = getActivity();
        // The arguments Bundle must be present, as the two-argument constructor sets it; a missing
        // key just yields null and keeps the default file.
        _menuURL = getArguments().getString("menuURL");

        nothingToShowTV = view.findViewById(R.id.nothingToShowTV);
        // Starts with the viewer shown and the message hidden; only the catch in displayFromAsset
        // swaps them.
        nothingToShowTV.setVisibility(View.GONE);
        pdfView = view.findViewById(R.id.pdfView);
        pdfView.setVisibility(View.VISIBLE);
        if(_menuURL!=null)
            menu_file = _menuURL;
        displayFromAsset(menu_file);
    }

    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;
        try {
            pdfView.fromAsset(menu_file)
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(_activity))
                    .load();
        } catch (FileNotFoundException e) {
            // If the library cannot find the asset, the viewer is hidden and the empty-state text
            // is shown instead.
            e.printStackTrace();
            pdfView.setVisibility(View.GONE);
            nothingToShowTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The library reports a zero-based page, so page 0 of 5 becomes a title such as
        // "tsc_menu.pdf 1 / 5".
        _activity.setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }


    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();

        // Starts the walk at the top level with a single dash.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Logs each bookmark with one more dash per nesting level, recursing depth-first, so a top
     * entry prints as "- Title, p 0" and its child as "-- Title, p 2"; an empty list logs nothing.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
}
