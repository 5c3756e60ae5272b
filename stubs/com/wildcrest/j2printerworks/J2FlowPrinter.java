/*
 * Stand-in for the print library's flow printer: stacks its flowables (panel and text printers)
 * one after another on pages that carry the flow's own headers and footers; a PageEject starts
 * a new page.
 */
package com.wildcrest.j2printerworks;

import java.util.ArrayList;
import java.util.List;

public class J2FlowPrinter extends SlicedPrinter {
    private final List<Object> flowables = new ArrayList<>();

    public J2FlowPrinter() {
    }

    public void addFlowable(J2PanelPrinter flowable) {
        add(flowable);
    }

    public void addFlowable(J2TextPrinter flowable) {
        add(flowable);
    }

    public void addFlowable(J2TablePrinter flowable) {
        add(flowable);
    }

    public void addFlowable(PageEject eject) {
        add(eject);
    }

    private void add(Object flowable) {
        super.dispose();
        flowables.add(flowable);
    }

    List<Object> slices(double width, double height) {
        List<Object> slices = new ArrayList<>();
        for (Object flowable : flowables) {
            if (flowable instanceof SlicedPrinter) {
                slices.addAll(((SlicedPrinter) flowable).slices(width, height));
            } else {
                slices.add(flowable);
            }
        }
        return slices;
    }

    public void dispose() {
        super.dispose();
        for (Object flowable : flowables) {
            if (flowable instanceof J2Pageable) {
                ((J2Pageable) flowable).dispose();
            }
        }
        flowables.clear();
    }
}
