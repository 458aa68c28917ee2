package com.cocos.game;

/**
 * Stand-in for the native engine's record of a Java object that it asked JavaObjectUtil to make:
 * whether it was made, its class, its id, and the functions the script may call on it.
 */
public class CreateInfo {
    public boolean success;
    public String funcList;
    public String className;
    public int id;
}
