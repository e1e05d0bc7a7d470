package com.dorretia.app.home

// (re)load the verse for the viewed day.
private fun loadVotdFor(model: HomeModel, view: DayView) {
    // Loads by the viewed date, so each shown day gets its verse.
    model.loadVotd(view.date, false)
}
