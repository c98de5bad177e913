/*
 * Supplies one shared instance that creates Random objects and draws integers from an inclusive
 * range.
 */
package com.client.levelsapp

import java.util.Random

class GenerateRandomNumber {
    fun initRandom(): Random
    {
        return Random()
    }
    fun getRandomDoubleDigitNumber(random: Random, min:Int, max:Int):Int{
        // Inclusive of max, so min 10 and max 99 give nextInt(90) + 10, from 10 to 99.
        return random.nextInt(max + 1 - min) + min
    }
    companion object {
        private var instance: GenerateRandomNumber? = null
        fun getInstance(): GenerateRandomNumber {
            if(instance == null)
                instance = GenerateRandomNumber()
            return instance!!
        }
    }
}
