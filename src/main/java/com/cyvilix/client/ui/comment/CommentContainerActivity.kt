package com.cyvilix.client.ui.comment

import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in until the comments screen comes in: the activity the chapter rows open.
 */
class CommentContainerActivity : AppCompatActivity()
