/*
 * Turns settings metadata into graph definitions. It converts preferences into
 * PreferenceDefinition, screens into ScreenDefinition, API types into TypeSpecState and parameter
 * schemas into ParametersSchemaMap, and it also builds permission requirements and precondition
 * relations. toDefinition is the hub: it flattens permissions with toRequirement, maps
 * preconditions with toPreconditionRelation, converts parameter schemas with toParametersSchema,
 * and adds generated type specs to the caller's mutable set as a side effect. readValue reads a
 * preference's current stored value from its KeyValueStore, choosing the accessor by the declared
 * value class.
 */
package com.android.settingslib.graph

import android.content.Context
import com.android.settingslib.datastore.AllOfPermissions
import com.android.settingslib.datastore.AnyOfPermissions
import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.datastore.KeyValueStore
import com.android.settingslib.datastore.Permissions
import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PreferenceMetadata
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.isSetAllowed
import com.android.settingslib.metadata.setWarningAsString
import com.android.settingslib.metadata.preferencesapi.ApiPreference
import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen
import com.android.settingslib.metadata.preferencesapi.Stability
import com.android.settingslib.metadata.preferencesapi.extractSafety
import com.android.settingslib.metadata.preferencesapi.multiusers.PreferenceTarget
import com.android.settingslib.metadata.preferencesapi.preconditions.Precondition
import com.android.settingslib.metadata.preferencesapi.preconditions.ValuePrecondition
import com.android.settingslib.metadata.preferencesapi.types.AnyInt
import com.android.settingslib.metadata.preferencesapi.types.ApiType
import com.android.settingslib.metadata.preferencesapi.types.FiniteOptionsType
import com.android.settingslib.metadata.preferencesapi.types.ListType
import java.time.format.DateTimeFormatter

// Formatters for time-of-day and date values
private val TIME_OF_DAY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Converts [PreferenceMetadata] to a [PreferenceDefinition] along with its referenced components.
 *
 * @param typeSpecs A set to which generated [TypeSpecState]s will be added.
 * @param typeSpecGenerator Generator for type specifications.
 * @param parametersSchema Parameters schema used when this preference is not an [ApiPreference]
 *   with a parameters schema of its own.
 * @param emitTypeSpecs If true, generates and adds [TypeSpecState]s to [typeSpecs].
 */
suspend fun PreferenceMetadata.toDefinition(
    context: Context,
    screen: PreferenceScreenMetadata,
    apiContext: ApiContext,
    typeSpecs: MutableSet<TypeSpecState>,
    typeSpecGenerator: TypeSpecGenerator,
    parametersSchema: ParametersSchemaMap?,
    emitTypeSpecs: Boolean,
): PreferenceDefinition {
  // Only PersistentPreference exposes permissions, so any other metadata leaves both requirements
  // null.
  val readPermissionsObj =
      (this as? com.android.settingslib.metadata.PersistentPreference)?.getReadPermissions(context)
  val writePermissionsObj =
      (this as? com.android.settingslib.metadata.PersistentPreference)?.getWritePermissions(context)

  // Null either when there is no permissions object or when it holds no permissions once
  // flattened.
  val readReq = readPermissionsObj?.toRequirement()
  val writeReq = writePermissionsObj?.toRequirement()

  // A preference is not settable if set() returns null, or if set is disallowed
  val isSettable =
      when (this) {
        is ApiPreference -> this.set != null && isSetAllowed(context)
        is com.android.settingslib.metadata.PersistentPreference ->
            this.supportsWrite && isSetAllowed(context)
        else -> false
      }
  // Exact negation of isSettable, so metadata that is neither an ApiPreference nor a
  // PersistentPreference is always read-only.
  val isReadOnly = !isSettable

  // toSet drops duplicate tags.
  val tagsList = tags(context).toSet()

  // purpose is a string resource id, and 0 means none, giving an empty string. If the lookup
  // throws, the id's decimal text is used, so the definition still carries something that
  // identifies it.
  val purposeString =
      if (purpose != 0) {
        try {
          context.getString(purpose)
        } catch (e: Exception) {
          purpose.toString()
        }
      } else {
        ""
      }

  // Parametrized if the preference has its own schema or the caller passed one. This decides the
  // relation type of every precondition converted below.
  val isParametrized =
      (this is ApiPreference && this.getParametersSchema() != null) || parametersSchema != null

  val generalPreconditions =
      if (this is ApiPreference) {
        // Equal relations collapse in the set, so two preconditions with the same description and
        // relation type appear once.
        this.preconditions.map { it.toPreconditionRelation(context, isParametrized) }.toSet()
      } else {
        emptySet()
      }

  val getPreconditions =
      if (this is ApiPreference) {
        (this.get.preconditions.map { it.toPreconditionRelation(context, isParametrized) }).toSet()
      } else {
        emptySet()
      }

  val setPreconditions =
      if (this is ApiPreference) {
        // Setter preconditions and value preconditions merge into one set. A preference without a
        // setter yields an empty set.
        buildSet {
          this@toDefinition.set?.preconditions?.forEach {
            add(it.toPreconditionRelation(context, isParametrized))
          }
          this@toDefinition.set?.valuePreconditions?.forEach {
            add(it.toPreconditionRelation(context, isParametrized))
          }
        }
      } else {
        emptySet()
      }

  // An ApiPreference references its spec by type key, so preferences sharing a type point at one
  // spec. Other metadata references a spec named after its own key.
  var typeKeyRef: String
  var rawAppliesTo: PreferenceTarget? = null

  if (this is ApiPreference) {
    typeKeyRef = this.type.key
    rawAppliesTo = this.appliesTo
  } else {
    typeKeyRef = key
  }

  // 3 marks a per-user target, 0 is used when no target is given
  val providedUserScope =
      when (rawAppliesTo) {
        is PreferenceTarget.USER -> 3
        null -> 0
      }

  // The preference's own schema wins over the caller's. Converting it may also add parameter type
  // specs to typeSpecs when emitTypeSpecs is true.
  val effectiveSchema = if (this is ApiPreference) {
    this.getParametersSchema()?.toParametersSchema(context, apiContext, typeSpecs, typeSpecGenerator, emitTypeSpecs) ?: parametersSchema
  } else {
    parametersSchema
  }

  // Generation errors are logged and swallowed, so one bad type does not stop the definition.
  // typeSpecReference still names typeKeyRef even when no spec was added.
  if (emitTypeSpecs && this is ApiPreference) {
    try {
      typeSpecs.add(typeSpecGenerator.generate(this.type, effectiveSchema))
    } catch (e: Throwable) {
      android.util.Log.e("ModelConverters", "Error generating typeSpec for ${this.key}", e)
    }
  }

  return PreferenceDefinition(
      key = key,
      parametersSchema = effectiveSchema,
      purpose = purposeString,
      preconditions = generalPreconditions,
      getPreconditions = getPreconditions,
      setPreconditions = setPreconditions,
      typeSpecReference = TypeSpecReference(typeKeyRef),
      isReadOnly = isReadOnly,
      readPermissions = readReq,
      writePermissions = writeReq,
      providedUserScope = providedUserScope,
      sensitivityLevel = sensitivityLevel,
      tags = tagsList,
      warning = setWarningAsString(context),
      stability = (this as? ApiPreference)?.stability.toStabilityLevel())
}

// 0 when no stability is given, otherwise 1 or 2
private fun Stability?.toStabilityLevel(): Int =
    when (this) {
      null -> 0
      Stability.STABLE -> 1
      Stability.EXPERIMENTAL -> 2
    }

/** Converts [Permissions] to a [PermissionRequirement], or null if it holds no permissions. */
fun Permissions.toRequirement(): PermissionRequirement? {
  // Nested groups recurse, and a nested group with no permissions contributes nothing. Example:
  // AllOf("A", AnyOf("B", "C")) becomes A and (B or C).
  val reqs = mutableListOf<PermissionRequirement>()
  forEach { element ->
    when (element) {
      is String -> reqs.add(PermissionRequirement.ofPermission(element))
      is Permissions -> element.toRequirement()?.let { reqs.add(it) }
    }
  }

  // reduce on a single requirement returns it unchanged, and an empty list returns null instead of
  // calling reduce, which would throw.
  return when (this) {
    is AllOfPermissions -> if (reqs.isEmpty()) null else reqs.reduce(PermissionRequirement::and)
    is AnyOfPermissions -> if (reqs.isEmpty()) null else reqs.reduce(PermissionRequirement::or)
  }
}

/** Converts [PreferenceMetadata] value to [BasicValue]. Returns null on error. */
fun PreferenceMetadata.readValue(
    context: Context,
    apiContext: ApiContext,
    silentFailure: Boolean = false
): BasicValue? =
    try {
      // Non-persistent metadata has no storage and always reads as null.
      if (this is com.android.settingslib.metadata.PersistentPreference) {
        val storage = getStorage(context, apiContext)
        // Both the primitive and the boxed class objects are matched, since valueType may be
        // either. A stored null value gives a null result.
        when (valueType) {
          Boolean::class.java, java.lang.Boolean::class.java -> {
            storage.getBoolean(key)?.let { BasicValue.ofBoolean(it) }
          }
          // CharSequence values are read as strings.
          CharSequence::class.java, String::class.java, java.lang.String::class.java -> {
            storage.getString(key)?.let { BasicValue.ofString(it) }
          }
          Int::class.java, java.lang.Integer::class.java -> {
            storage.getInt(key)?.let { BasicValue.ofInt(it) }
          }
          Float::class.java, java.lang.Float::class.java -> {
            // Float is widened, so callers only ever see double values.
            storage.getFloat(key)?.let { BasicValue.ofDouble(it.toDouble()) }
          }
          Double::class.java, java.lang.Double::class.java -> {
            storage.getDouble(key)?.let { BasicValue.ofDouble(it) }
          }
          Long::class.java, java.lang.Long::class.java -> {
            storage.getLong(key)?.let { BasicValue.ofLong(it) }
          }
          // silentFailure chooses element-wise list conversion. Otherwise the result of
          // getListStringValue is wrapped as a single string value.
          List::class.java -> {
            if (silentFailure) {
              // If the stored value is missing or not a List, this yields null.
              getListValue(storage, key)
            } else {
              getListStringValue(storage, key)?.let { BasicValue.ofString(it) }
            }
          }
          else -> null
        }
      } else {
        null
      }
    } catch (e: Throwable) {
      // Every Throwable ends here as null, so a caller cannot tell a failed read from a missing
      // value.
      android.util.Log.e("ModelConverters", "Error reading value for ${this.key}", e)
      null
    }

@Suppress("UNCHECKED_CAST")
private fun getListValue(storage: KeyValueStore, key: String): BasicValue? {
  // The as? cast turns a non-list value into null. Elements are converted one by one, so an odd
  // element becomes unknown and the rest of the list is kept.
  return (storage.getValue(key, List::class.java) as? List<Any?>)?.let { list ->
    BasicValue.ofList(list.map { it.toBasicValue() })
  }
}

/**
 * Float is widened to double. Null, nested lists and any other kind map to an unknown value.
 */
private fun Any?.toBasicValue(): BasicValue =
    when (this) {
      is String -> BasicValue.ofString(this)
      is Int -> BasicValue.ofInt(this)
      is Boolean -> BasicValue.ofBoolean(this)
      is Long -> BasicValue.ofLong(this)
      is Double -> BasicValue.ofDouble(this)
      is Float -> BasicValue.ofDouble(this.toDouble())
      else -> BasicValue.ofUnknown()
    }

/**
 * Only Int, Boolean, Double and Long get their own basic type. Float and everything else,
 * including String, map to STRING.
 */
private fun Class<*>.toElementBasicType(): BasicType =
    when (this) {
      Int::class.java, java.lang.Integer::class.java -> BasicType.INT
      Boolean::class.java, java.lang.Boolean::class.java -> BasicType.BOOLEAN
      Double::class.java, java.lang.Double::class.java -> BasicType.DOUBLE
      Long::class.java, java.lang.Long::class.java -> BasicType.LONG
      else -> BasicType.STRING
    }

/** Converts [ApiType] to [TypeSpecState]. */
suspend fun ApiType.toTypeSpecResponse(
    context: Context,
    apiContext: ApiContext,
    parametersSchema: ParametersSchemaMap?,
    emitSubTypes: Boolean,
): TypeSpecState {
    val typeKeyRef = key
    // A list reports its element type only when emitSubTypes is true. Otherwise it is classified
    // by this.type like any other type.
    val containedType = if (emitSubTypes && this is ListType<*>) {
        this.elementType.externalType.clazz.toElementBasicType()
    } else {
        null
    }
    // A non-list type maps only Int, Boolean and Double. Long, Float and all other classes become
    // STRING here.
    val basicType = if (containedType != null) BasicType.LIST else when (this.type) {
        Int::class.java, java.lang.Integer::class.java -> BasicType.INT
        Boolean::class.java, java.lang.Boolean::class.java -> BasicType.BOOLEAN
        Double::class.java, java.lang.Double::class.java -> BasicType.DOUBLE
        else -> BasicType.STRING
    }

    val options = mutableSetOf<DescribedValue>()
    // For an emitted list, the options come from the element type, so the enumerated values
    // describe single elements.
    val valueTypeToCheckForFiniteOptions = if (containedType != null) (this as ListType<*>).elementType else this
    if (valueTypeToCheckForFiniteOptions is FiniteOptionsType) {
        val cached = valueTypeToCheckForFiniteOptions.getCachedOptions(context, apiContext)
        cached.forEach { (valueAnn, descAnn) ->
            val safeVal = valueAnn.extractSafety(false)
            // Int, Boolean and String values keep their kind. Any other value becomes its string
            // form, e.g. a Long 5 becomes the string "5".
            val valStr = safeVal.toString()
            val descStr = descAnn.extractSafety().toString()
            val typedVal = when (safeVal) {
                is Int -> BasicValue.ofInt(safeVal)
                is Boolean -> BasicValue.ofBoolean(safeVal)
                is String -> BasicValue.ofString(safeVal)
                else -> BasicValue.ofString(valStr)
            }
            options.add(DescribedValue(typedVal, descStr))
        }
    }

    // AnyInt carries its own unit. Other types look for a "unit" entry in their parameters, and
    // the cast fails if that entry is present but is not a String.
    val unitOfMeasurement = if (this is AnyInt) this.unitOfMeasurement else parameters?.values?.get("unit") as String?

    val definition =
        TypeSpecDefinition(
            key = typeKeyRef,
            parametersSchema = parametersSchema,
            basicType = basicType,
            purpose = try { getDescription(context) ?: "" } catch (e: Throwable) {
                // A failing description is logged, and the spec gets an empty purpose.
                android.util.Log.e("ModelConverters", "Error getting description for typeSpec $typeKeyRef", e)
                ""
            },
            isEnumeratedValues = valueTypeToCheckForFiniteOptions is FiniteOptionsType,
            constraints = emptySet(),
            unitOfMeasurement = unitOfMeasurement,
            containedType = containedType)

    // All options go into one instance with an empty parameters map. A type without options
    // produces no instances.
    val instances =
        if (options.isNotEmpty()) {
          setOf(TypeSpecInstance(parametersMap = ParametersMap.empty(), describedValues = options))
        } else {
          emptySet()
        }

    return TypeSpecState(definition, instances)
}

/** Converts [KeyParametersSchema] to [ParametersSchemaMap]. */
suspend fun KeyParametersSchema.toParametersSchema(context: Context,
       apiContext: ApiContext,
       typeSpecs: MutableSet<TypeSpecState>,
       typeSpecGenerator: TypeSpecGenerator,
       emitTypeSpecs: Boolean): ParametersSchemaMap =
    ParametersSchemaMap(
        parameters = schema.mapValues { (key, paramSchema) ->
          val typeSpecRef = paramSchema.type.key

          // Each parameter's type spec is generated without a parameters schema. Equal states
          // added more than once collapse in the set.
          if (emitTypeSpecs) {
            typeSpecs.add(
                typeSpecGenerator.generate(paramSchema.type))
          }

          ParameterSchema(
              purpose = try {
                // Purpose comes from the "purpose" entry of the parameter's schema map. A
                // non-string entry gives an empty string, and an exception falls back to the
                // purpose field's toString.
                val map = paramSchema.toParameterSchemaMap(context)
                val purposeVal = map["purpose"]
                if (purposeVal is String) purposeVal else ""
              } catch (e: Exception) {
                paramSchema.purpose.toString()
              },
              typeSpecReference = TypeSpecReference(typeSpecRef))
        })

/** Converts [PreferenceScreenMetadata] to [ScreenDefinition]. */
fun PreferenceScreenMetadata.toScreenDefinition(
    context: Context,
    parametersSchema: ParametersSchemaMap?,
    relatedScreens: Set<PreferenceDefinitionReference>
): ScreenDefinition {
  // Same resource lookup as in toDefinition: 0 gives an empty string, and a failed lookup gives
  // the id's digits.
  val purposeString =
      if (purpose != 0) {
        try {
          context.getString(purpose)
        } catch (e: Exception) {
          purpose.toString()
        }
      } else {
        ""
      }

  val screenMetadata = this as? PreferencesApiScreen

  // Screens that are not PreferencesApiScreen, have no screenPermissions, or hold only empty
  // permission groups get READ_SYSTEM_PREFERENCES as their read requirement.
  val readReq = screenMetadata?.screenPermissions?.toRequirement()
      ?: PermissionRequirement.ofPermission("android.permission.READ_SYSTEM_PREFERENCES")

  // Here parametrization depends only on whether the caller passed a schema.
  val preconditions =
      screenMetadata
          ?.screenPreconditions
          ?.map { it.toPreconditionRelation(context, parametersSchema != null) }
          ?.toSet() ?: emptySet()

  // A related screen whose reference carries a parametersMap gets a MatchContainer relation, and
  // all others get NotApplicable.
  return ScreenDefinition(
      key = key,
      parametersSchema = parametersSchema,
      purpose = purposeString,
      readPermissions = readReq,
      preconditions = preconditions,
      relatedScreens = relatedScreens.map { PreferenceRelation(it.key, if (it.parametersMap != null) RelationType.ofMatchContainer() else RelationType.ofNotApplicable()) },
      sensitivityLevel = sensitivityLevel,
      tags = tags(context).toSet())
}

/**
 * The description is the toString of descriptionRes when it is present, otherwise the text from
 * getDescription. purpose always uses getDescription, and the result's preferencePrecondition is
 * always null.
 */
fun Precondition.toPrecondition(context: Context, parametersSchema: ParametersSchemaMap?): PreconditionDefinition {
    val desc = getDescription(context)
    val descRes = descriptionRes?.toString() ?: desc
    if (this is com.android.settingslib.metadata.preferencesapi.PreconditionConfig) {
        this.preferencePrecondition
    }
    return PreconditionDefinition(
        description = descRes,
        purpose = desc,
        parametersSchema = parametersSchema,
        preferencePrecondition = null
    )
}

/**
 * Same description and purpose rules as the Precondition overload, without passing
 * preferencePrecondition.
 */
fun ValuePrecondition.toPrecondition(context: Context, parametersSchema: ParametersSchemaMap?): PreconditionDefinition {
    val desc = getDescription(context)
    val descRes = descriptionRes?.toString() ?: desc
    return PreconditionDefinition(
        description = descRes,
        purpose = desc,
        parametersSchema = parametersSchema
    )
}

/**
 * getDescription runs even when descriptionRes is present, and only the chosen description and the
 * relation type are kept.
 */
fun Precondition.toPreconditionRelation(context: Context, isParametrized: Boolean): PreconditionRelation {
    val desc = getDescription(context)
    val descRes = descriptionRes?.toString() ?: desc
    val relType = if (isParametrized) RelationType.ofMatchContainer() else RelationType.ofNotApplicable()
    return PreconditionRelation(descriptionRes = descRes, relationType = relType)
}

/**
 * Mirrors the Precondition overload, so plain and value preconditions of a setter produce
 * comparable relations in one set.
 */
fun ValuePrecondition.toPreconditionRelation(context: Context, isParametrized: Boolean): PreconditionRelation {
    val desc = getDescription(context)
    val descRes = descriptionRes?.toString() ?: desc
    val relType = if (isParametrized) RelationType.ofMatchContainer() else RelationType.ofNotApplicable()
    return PreconditionRelation(descriptionRes = descRes, relationType = relType)
}
