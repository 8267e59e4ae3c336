package elvovo;

/**
 * Edits authScheme with the same tags as the Jsons editor.
 */
public class CaldavsAuthSchemePropertyEditor extends JsonsAuthSchemePropertyEditor {
}
