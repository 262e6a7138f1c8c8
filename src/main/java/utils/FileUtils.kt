package utils

typealias FileUtils = util.FileUtils
