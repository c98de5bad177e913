package com.client.levelsapp

class EnumClass {
    /**
     * Each constant supplies its own apply, and toString returns the operator symbol passed to the
     * constructor.
     */
    internal enum class OperationInt( private var text: String):SimpleCalculation{ // we are implementing SimpleCalculation to all enum as all are of same type (i.e. they inputs type int and output type is also int)
        ADDITION("+"){
            override fun apply(x1: Int, x2: Int): Int {
                return x1+x2
            }
        },
        SUBTRACTION("-"){
            override fun apply(x1: Int, x2: Int): Int {
                return x1-x2
            }
        },
        MULTIPLICATION("*") {
            override fun apply(x1: Int, x2: Int): Int {
                return  x1*x2
            }
        };
        override fun toString(): String {
            return text
        }
    }

    internal enum class OperationFloat( private var text: String):SimpleDivision{  // we are implementing SimpleDivision to all enum as all are of same type (i.e. they inputs type int and output type is also float)
        DIVISION("/"){
            override fun apply(x1: Int, x2: Int): Float {
                // The quotient keeps its fraction, so 7 and 2 give 3.5; a zero x2 gives Infinity.
                return x1.toFloat()/x2
            }
        };
        override fun toString(): String {
            return text
        }


    }

    internal enum class OperationDoubleInt( private var text: String):SimpleDoubleCalculation {  // we are implementing SimpleDoubleCalculation to all enum as all are of same type (i.e. they inputs type int and output type is also int)
        // here a1,a2 and a3 represent the three numbers respectively e.g. (2 + 3 + 4) => a1 = 2, a2 = 3, a3 = 4
        DOUBLE_ADD("+ +"){
            override fun apply(a1: Int, a2:Int , a3:Int): Int {
               return  a1+a2+a3
            }
        },
        DOUBLE_SUBTRACT("- -") {
            override fun apply(a1: Int, a2: Int, a3: Int): Int {
                return  a1-a2-a3
            }
        }  ,
        DOUBLE_MULTIPLY("* *") {
            override fun apply(a1: Int, a2: Int, a3: Int): Int {
                return   a1*a2*a3
            }
        } ,
        ADD_SUBTRACT("+ -") {
            override fun apply(a1: Int, a2: Int, a3: Int): Int {
                return  a1+a2-a3
            }
        },
        ADD_MULTIPLY("+ *") {
            override fun apply(a1: Int, a2: Int, a3: Int): Int {
                // Multiplication binds first, so 2, 3 and 4 give 2 + 12 = 14, not 20.
                return  a1+a2*a3
            }
        },
        SUBTRACT_MULTIPLY("- *") {
            override fun apply(a1: Int, a2: Int, a3: Int): Int {
                // Multiplication binds first, so 10, 2 and 3 give 10 - 6 = 4.
                return  a1-a2*a3
            }
        };
        override fun toString(): String {
            return text
        }
    }

    internal enum class OperationDoubleFloat( private var text: String): SimpleDoubleDivision{  // we are implementing SimpleDoubleDivision to all enum as all are of same type (i.e. they inputs type int and output type is also FLoat)
        ADD_DIVIDE("+ /"){
            override fun apply(a1: Int, a2: Int, a3: Int): Float {
               // Only a2 / a3 is divided, so 5, 7 and 2 give 5 + 3.5 = 8.5.
               return a1+a2.toFloat()/a3
            }
        },
        SUBTRACT_DIVIDE("- /") {
            override fun apply(a1: Int, a2: Int, a3: Int): Float {
                return a1-a2.toFloat()/a3
            }
        },
        MULTIPLY_DIVIDE("* /") {
            override fun apply(a1: Int, a2: Int, a3: Int): Float {
                // Evaluates left to right as (a1 * a2) / a3, so 3, 5 and 2 give 15 / 2 = 7.5.
                return (a1*a2).toFloat()/a3
            }
        },
        DOUBLE_DIVIDE("/ /") {
            override fun apply(a1: Int, a2: Int, a3: Int): Float {
                // Each step keeps its fraction, so 20, 3 and 2 give 20 / 3 / 2 = 3.3333333.
                return a1.toFloat()/a2/a3
            }
        };
        override fun toString(): String {
            return text
        }
    }

    internal enum class OperationTripleInt( private var text: String):SimpleTripleInt{ // so all the enum of this type will receive 4 input of type int (a1,a2,a3,a4) and return a single value of type int
        // here a1,a2,a3 and a4 represent the four numbers respectively e.g. ((2 + 3 - 4) * 5) => a1 = 2, a2 = 3, a3 = 4 ,a4 = 5
        ADD_SUBTRACT_MULTIPLY("+ - *"){
            override fun apply(a1: Int, a2: Int, a3: Int, a4: Int): Int {
               // Int arithmetic wraps silently on overflow rather than failing.
               return (a1+a2-a3)*a4
            }
        };
        override fun toString(): String {
            return text
        }

    }

    internal enum class OperationTripleFloat( private var text: String):SimpleTripleFloat {   // so all the enum of this type will receive 4 input of type int (a1,a2,a3,a4) and return a single value of type Float
        SUBTRACT_MULTIPLY_DIVIDE("- * /") {
            override fun apply(a1: Int, a2: Int, a3: Int, a4: Int): Float {
                // Evaluates as ((a1 - a2) * a3) / a4, so 9, 4, 3 and 2 give 15 / 2 = 7.5.
                return ((a1-a2)*a3).toFloat()/a4
            }
        } ,
         MULTIPLY_DIVIDE_ADD("* / +"){
         override fun apply(a1: Int, a2: Int, a3: Int, a4: Int): Float {
         // Division happens before the addition, so 3, 5, 2 and 1 give 7.5 + 1 = 8.5.
         return (a1*a2).toFloat()/a3+a4
         }
        };
        override fun toString(): String {
            return text
        }


    }

    internal enum class OperationBodmass( private var text: String):SimpleBodmass{ // so all the enum of this type will receive 5 input of type int (a1,a2,a3,a4,a5) and return a single value of type Float
        BODMASS("+ - * /") {
            override fun apply(a1: Int, a2: Int, a3: Int, a4: Int, a5: Int): Float {
                // For example 2, 3, 1, 5 and 3 give (4 * 5) / 3 = 6.6666665.
                return ((a1+a2-a3)*a4).toFloat()/a5
            }
        };
        override fun toString(): String {
            return text
        }
    }


}
