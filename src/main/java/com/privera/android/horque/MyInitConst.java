/*
 * An eagerly created singleton holding one mutable inited flag, which stays false until some
 * caller sets it.
 */
package com.privera.android.horque;

public class MyInitConst {

    private static MyInitConst instance = new MyInitConst();

    private MyInitConst(){}

    public static MyInitConst getInstance(){
        return instance;
    }

    public boolean inited=false;
}
