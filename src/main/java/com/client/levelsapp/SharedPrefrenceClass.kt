/*
 * Keeps per-level integers in a private SharedPreferences file named by the first_installed string
 * resource, in four key families: KeyOFListB, KeyOFListTricky, KeyOFListStar and KeyOFListAch,
 * each suffixed with a level index from 0 to 17. Each read and write first loads all 18 values of
 * its family, with 0 for a missing key, and indexes into that list, so a read with a level outside
 * 0..17 throws IndexOutOfBoundsException. Writes use commit, so the value is on disk before the
 * call returns.
 */
package com.client.levelsapp

import android.content.Context
import android.content.SharedPreferences

class SharedPrefrenceClass(private val context: Context) {

    private var sharedPreferences: SharedPreferences? = null
    /**
     * Shared by the easy, tricky and star writers; each write appends its family's 18 stored
     * values before setting the entry at level.
     */
    internal var levelLockList: ArrayList<Int> = ArrayList()
    internal var achievementLockList: ArrayList<Int> = ArrayList()
    var editor: SharedPreferences.Editor? = null

    init {

        sharedPreferences = context.getSharedPreferences(
            context.resources.getString(R.string.first_installed),
            Context.MODE_PRIVATE
        )
    }

    /**
     * Removes every key in the file, all four families, with a synchronous commit; later reads
     * then return 0.
     */
    fun clearpreference() {

        val prefs = context.getSharedPreferences(context.resources.getString(R.string.first_installed), Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.clear()
        editor.commit()

    }

    /**
     * Stores score under KeyOFListB<level>; for example writeLevelscoreeasy(3, 40) puts 40 at key
     * KeyOFListB3, because levelLockList[3] has just been set to the score.
     */
    fun writeLevelscoreeasy(level: Int, score: Int) {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListB$i", 0))
        }
        levelLockList.addAll(templevelLockList!!)
        levelLockList!!.set(level, score)
        editor = sharedPreferences!!.edit()
        editor!!.putInt("KeyOFListB$level", levelLockList!! [level])
        editor!!.commit()
    }

    /**
     * Returns 0 for a level never written; after the write above, readLevelscoreeasy(3) gives 40.
     */
    fun readLevelscoreeasy(level: Int): Int {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListB$i", 0))
        }
        return templevelLockList[level]
    }


    /**
     * Follows the level writers' pattern but uses its own achievementLockList and the KeyOFListAch
     * keys.
     */
    fun writeachievement(achievement_level: Int, score: Int) {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListAch$i", 0))
        }
        achievementLockList.addAll(templevelLockList!!)
        achievementLockList!!.set(achievement_level, score)
        editor = sharedPreferences!!.edit()
        editor!!.putInt("KeyOFListAch$achievement_level", achievementLockList!! [achievement_level])
        editor!!.commit()
    }

    fun readachievement(level: Int): Int {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListAch$i", 0))
        }
        return templevelLockList[level]
    }


    fun writeLevelscoretricky(level: Int, score: Int) {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListTricky$i", 0))
        }
        levelLockList.addAll(templevelLockList!!)
        levelLockList!!.set(level, score)
        editor = sharedPreferences!!.edit()
        editor!!.putInt("KeyOFListTricky$level", levelLockList!![level])
        editor!!.commit()
    }

    fun readLevelscoretricky(level: Int): Int {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListTricky$i", 0))
        }
        return templevelLockList[level]
    }


    fun writeLevelstar(level: Int, score: Int) {
        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListStar$i", 0))
        }
        levelLockList!!.addAll(templevelLockList)
        levelLockList!!.set(level, score)
        editor = sharedPreferences!!.edit()
        editor!!.putInt("KeyOFListStar$level", levelLockList!![level])
        editor!!.commit()
    }

    fun readLevelstar(level: Int): Int {

        val templevelLockList = ArrayList<Int>()
        for (i in 0..17) {
            templevelLockList.add(sharedPreferences!!.getInt("KeyOFListStar$i", 0))
        }
        return templevelLockList[level]
    }
}
