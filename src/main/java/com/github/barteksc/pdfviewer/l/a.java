/*
 * Eight methods; e takes a PDFView, f returns boolean, g takes a float.
 */
package com.github.barteksc.pdfviewer.l;

import com.github.barteksc.pdfviewer.PDFView;

public interface a {
    void a();

    void b(int p0);

    void c();

    void d();

    void e(PDFView p0);

    boolean f();

    void g(float p0);

    void show();
}
