/*
 * Single-method contract that maps three Int operands to a Float result.
 */
package com.client.levelsapp

interface SimpleDoubleDivision {
    fun apply(a: Int, b: Int, c: Int): Float
}
