/*
 * Single-method contract that maps four Int operands to a Float result.
 */
package com.client.levelsapp

interface SimpleTripleFloat {
    fun apply(a: Int, b: Int, c: Int,d:Int): Float
}
