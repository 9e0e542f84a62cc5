/*
 * Callback contract that hands back one int type when a selection happens.
 */
package com.fennefen.manager.wigdet;

public interface CardSelectListener {
    void onSelect(int type);
}
