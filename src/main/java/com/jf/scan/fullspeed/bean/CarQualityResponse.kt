package com.jf.scan.fullspeed.bean

/**
 * Car recognition: the candidates with their scores.
 */
class CarQualityResponse(val log_id: Long = 0, val result: List<Car>? = null) {

    class Car(val name: String = "", val score: Double = 0.0)
}
