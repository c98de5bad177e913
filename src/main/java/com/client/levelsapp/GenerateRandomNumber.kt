package com.client.levelsapp

import java.util.Random

class GenerateRandomNumber {
    fun initRandom(): Random
    {
        val random: Random = Random()
       return random
    }
    fun getRandomDoubleDigitNumber(random: Random, min:Int, max:Int):Int{
        var random_number : Int = 0
        // The range is inclusive of both ends, so 10 and 99 call nextInt(90); max below min throws
        // IllegalArgumentException.
        random_number =  random.nextInt(max + 1 - min) + min
        return random_number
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
