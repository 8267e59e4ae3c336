/*
 * Holds a navigation property's name, its relationship, its two roles, and the entity and
 * multiplicity at the target end. These six strings are fixed at construction and are only read
 * afterwards.
 */
package elvovo;

/**
 * A navigation property of an entity type and the association end it leads to.
 */
public class ODataSchemaAssociation {
  private String name;
  private String relationship;
  private String fromRole;
  private String toRole;
  private String toEntity;
  private String toMultiplicity;

  /**
   * Arguments follow field order, so swapping fromRole and toRole would compile and silently
   * reverse the association.
   */
  public ODataSchemaAssociation(String name, String relationship, String fromRole, String toRole, String toEntity, String toMultiplicity) {
    this.name = name;
    this.relationship = relationship;
    this.fromRole = fromRole;
    this.toRole = toRole;
    this.toEntity = toEntity;
    this.toMultiplicity = toMultiplicity;
  }

  public String getName() { return name; }
  public String getRelationship() { return relationship; }
  public String getFromRole() { return fromRole; }
  public String getToRole() { return toRole; }
  public String getToEntity() { return toEntity; }
  public String getToMultiplicity() { return toMultiplicity; }
}
