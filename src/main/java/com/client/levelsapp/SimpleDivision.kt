/*
 * Single-method contract that maps two Int operands to a Float result.
 */
package com.client.levelsapp

interface SimpleDivision {
    fun apply(a: Int, b: Int): Float
}
