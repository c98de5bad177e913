/*
 * Single-method contract that maps five Int operands to a Float result.
 */
package com.client.levelsapp

interface SimpleBodmass {
    fun apply(a: Int, b: Int, c: Int, d:Int, e:Int): Float
}
