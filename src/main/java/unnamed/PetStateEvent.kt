package unnamed

/** Posted (sticky) when the pets shown on the desktop change. */
class PetStateEvent
