/*
 * Supplies a PDF from a Uri: createDocument opens a read-only descriptor through the context's
 * ContentResolver and gives it, with the password, to PdfiumCore.
 */
package com.github.barteksc.pdfviewer.source;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Object to represent a document in PDFView as a {@link Uri}.
 */
public class UriSource implements DocumentSource {

    private Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // openFileDescriptor throws FileNotFoundException, an IOException, when the Uri cannot be
        // opened.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        return core.newDocument(pfd, password);
    }
}
