package com.dorretia.app.khatm

// Progress fraction; zero when there is nothing to count.
class ProgressFraction(
    private val total: Int,
    private val done: Int) : Function0<Float> {

    /**
     * For example, 12 done of 30 gives 0.4. Without the guard, dividing by zero gives NaN or
     * infinity.
     */
    override fun invoke(): Float {
        val count = total
        return if (count == 0) 0.0f else done.toFloat() / count
    }
}
