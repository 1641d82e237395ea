package com.github.barteksc.pdfviewer.m;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Object to represent a document in PDFView as a {@link Uri}.
 */
public class c_2 implements b_2 {

    private Uri a;

    public c_2(Uri uri) {
        this.a = uri;
    }

    @Override
    public PdfDocument a(Context context, PdfiumCore core, String password) throws IOException {
        // Opened read-only. An unopenable Uri throws FileNotFoundException, an IOException. The
        // descriptor is handed to core, not closed here.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(a, "r");
        return core.newDocument(pfd, password);
    }
}
