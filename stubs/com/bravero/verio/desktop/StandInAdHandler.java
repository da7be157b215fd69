package com.bravero.verio.desktop;

import com.bravero.verio.AdHandler;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads and only logs what the
 * game asks for. 0 hides the banner, 1 shows it, 2 shows an interstitial.
 */
public class StandInAdHandler implements AdHandler {
    private boolean banner = false;

    @Override
    public void showAdds(int id) {
        if (id == 2) {
            System.out.println("[ads] interstitial shown");
        } else if (banner != (id == 1)) {
            banner = id == 1;
            System.out.println("[ads] banner " + (banner ? "shown" : "hidden"));
        }
    }
}
