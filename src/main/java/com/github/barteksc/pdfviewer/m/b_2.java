package com.github.barteksc.pdfviewer.m;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * A document that PDFView can open: a and c_2 implement it.
 */
public interface b_2 {
    PdfDocument a(Context context, PdfiumCore core, String password) throws IOException;
}
