/*
 * Extends DXMIDlet so that an advert screen from AdvertTorpedoLi can come before the game.
 * startApp shows the advert while it reports being a start screen, and otherwise starts the game.
 * startOriginApp later brings back the screen recorded in originCanvas, starting the game first
 * when needed.
 */
package unnamed;

import game.DXMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ExtendTorpedoMidlet extends DXMIDlet {
    AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);
    Displayable originCanvas = Display.getDisplay(this).getCurrent();

    public ExtendTorpedoMidlet()
    {
    }

    public void destroyApp(boolean flag)
    {
        super.destroyApp(flag);
    }

    public void pauseApp()
    {
        super.pauseApp();
    }

    public void startApp()
    {
        Displayable op = Display.getDisplay(this).getCurrent();
        // If the advert was already current when this object was built, the game starts at once.
        if (originCanvas == advSlip)
        {
            super.startApp();
        } else
        {
            if (op != null && originCanvas == null)
            {
                originCanvas = op;
            }
            if (advSlip.isStartScreen())
            {
                Display.getDisplay(this).setCurrent(advSlip);
            } else
            {
                super.startApp();
            }
        }
    }

    /**
     * Returns from the advert to the game screen. If none, or only the advert, was recorded, the
     * game is started first.
     */
    public void startOriginApp()
    {
        if (originCanvas == null || originCanvas == advSlip)
        {
            super.startApp();
            originCanvas = Display.getDisplay(this).getCurrent();
            // Waits until the current screen is no longer the advert, so originCanvas ends up
            // holding the game screen.
            for (; originCanvas == advSlip; originCanvas = Display.getDisplay(this).getCurrent());
        }
        Display.getDisplay(this).setCurrent(originCanvas);
        if (!originCanvas.isShown())
        {
            super.startApp();
        }
    }

    public void destroyOriginApp()
    {
        destroyApp(true);
    }

}
