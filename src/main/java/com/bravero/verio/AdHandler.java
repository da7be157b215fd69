/*
 * Callback the platform layer implements so game code can request an ad by id.
 */
package com.bravero.verio;

public interface AdHandler {
    public void showAdds(int id);
}
