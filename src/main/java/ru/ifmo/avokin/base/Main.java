/*
 * Empty entry point; running main does nothing.
 */
package ru.ifmo.avokin.base;

public class Main {

    public static void main(String[] args) {
    }

}
