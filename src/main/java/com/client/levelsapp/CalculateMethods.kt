/*
 * Stateless helpers that forward integer operands to the apply function of an EnumClass operation
 * and return its result, so callers can pass the operation as a value; the variants differ only in
 * the operation type they take and in taking two to five operands.
 */
package com.client.levelsapp

internal class CalculateMethods {
    companion object {

        fun calculateInt(op: EnumClass.OperationInt, x1: Int, x2: Int) = op.apply(x1, x2)

        fun calculateFloat(op: EnumClass.OperationFloat, x1: Int, x2: Int) = op.apply(x1, x2)

        fun calculateDoubleInt(op: EnumClass.OperationDoubleInt, x1: Int, x2: Int, x3: Int) = op.apply(x1, x2, x3)

        fun calculateDoubleFloat(op: EnumClass.OperationDoubleFloat, x1: Int, x2: Int, x3: Int) = op.apply(x1, x2, x3)

        fun calculateTripleInt(op: EnumClass.OperationTripleInt, x1: Int, x2: Int, x3: Int, x4: Int) = op.apply(x1,x2,x3,x4)

        fun calculateTripleFloat(op: EnumClass.OperationTripleFloat, x1: Int, x2: Int, x3: Int, x4: Int) = op.apply(x1,x2,x3,x4)

        fun calculateBodmass(op: EnumClass.OperationBodmass, x1: Int, x2: Int, x3: Int, x4: Int, x5: Int) = op.apply(x1,x2,x3,x4,x5)

    }
}
