package landatro.red.bible.model
