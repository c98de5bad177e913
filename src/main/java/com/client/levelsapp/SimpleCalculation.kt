/*
 * Single-method contract that combines two Int operands into an Int result.
 */
package com.client.levelsapp

interface SimpleCalculation {
    fun apply(a: Int, b: Int): Int
}
