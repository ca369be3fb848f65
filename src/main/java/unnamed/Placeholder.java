package unnamed;

final class Placeholder {
	Placeholder(Owner owner) {}
}
