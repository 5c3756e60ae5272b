package app.model;

import java.util.EventListener;

/**
 * Adapter with a no-op method for each item event; subclasses override only the events they
 * handle.
 */
public class ItemEventListener implements EventListener
{
    /**
     * Every handler takes the affected item and does nothing by default.
     */
    public void onJ(ProductionItem item)
    {

    } // end of onJ()

    public void onS(ProductionItem item)
    {

    } // end of onS()

    public void onI(ProductionItem item)
    {

    } // end of onI()

    public void onA(ProductionItem item)
    {

    } // end of onA()

    public void onT(ProductionItem item)
    {

    } // end of onT()

    public void onD(ProductionItem item)
    {

    } // end of onD()

    public void onF(ProductionItem item)
    {

    } // end of onF()

    public void onH(ProductionItem item)
    {

    } // end of onH()

    public void onB(ProductionItem item)
    {

    } // end of onB()

    public void onC(ProductionItem item)
    {

    } // end of onC()

    public void onE(ProductionItem item)
    {

    } // end of onE()

    public void onG(ProductionItem item)
    {

    } // end of onG()

    public void onO(ProductionItem item)
    {

    } // end of onO()

    public void onU(ProductionItem item)
    {

    } // end of onU()

    public void onL(ProductionItem item)
    {

    } // end of onL()

    public void onK(ProductionItem item)
    {

    } // end of onK()

    public void onN(ProductionItem item)
    {

    } // end of onN()

    public void onQ(ProductionItem item)
    {

    } // end of onQ()

    public void onP(ProductionItem item)
    {

    } // end of onP()

    public void onM(ProductionItem item)
    {

    } // end of onM()

    public void onV(ProductionItem item)
    {

    } // end of onV()

    public void onR(ProductionItem item)
    {

    } // end of onR()

} // end of ItemEventListener
