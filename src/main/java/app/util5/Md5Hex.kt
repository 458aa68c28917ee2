package app.util5

/** 32 lowercase hex digits of the text's MD5; a null text hashes as empty. */
fun String?.md5Hex(): String = Md5Utils.md5Hex(this ?: "")
