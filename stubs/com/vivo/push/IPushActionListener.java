// Stand-in for the Vivo push SDK (com.vivo.push), not on Maven Central: the device does not support it.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
