package unnamed

/** Posted when the user's own pet list must be loaded again. */
class UpdateMyPet
