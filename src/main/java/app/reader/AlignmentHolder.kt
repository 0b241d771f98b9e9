package app.reader

/** The one alignment holder, also named from this package. */
typealias AlignmentHolder = app.reader.alignment.AlignmentHolder
