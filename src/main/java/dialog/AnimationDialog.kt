package dialog

typealias AnimationDialog = dialogsheet.MenuHostOwner
