package com.github.barteksc.pdfviewer.m;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Object to represent a document in PDFView as a byte array.
 */
public class a implements b_2 {

    /**
     * Kept as passed, without a copy; every call to a opens a new document from it.
     */
    private byte[] a;

    public a(byte[] data) {
        this.a = data;
    }

    @Override
    public PdfDocument a(Context context, PdfiumCore core, String password) throws IOException {
        return core.newDocument(a, password);
    }
}
