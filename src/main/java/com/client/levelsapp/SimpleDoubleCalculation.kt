/*
 * Single-method contract that combines three Int operands into an Int result.
 */
package com.client.levelsapp

interface SimpleDoubleCalculation {
    fun apply(a: Int, b: Int, c: Int): Int
}
