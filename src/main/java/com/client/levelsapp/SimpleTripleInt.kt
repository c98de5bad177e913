/*
 * Single-method contract that combines four Int operands into an Int result.
 */
package com.client.levelsapp

interface SimpleTripleInt {
    fun apply(a: Int, b: Int, c: Int,d:Int): Int
}
